package com.selbenia.shop.http.Bean;

/**
 * A system message of the user; the list leaves out content, message/system_message_info has it.
 */
public class SystemMessage {
    public String message_id;
    public String title;
    public String content;
    public long add_time;
    public int is_read;
}
