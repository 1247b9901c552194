package com.selbenia.shop.http.Bean;

import java.io.Serializable;

/**
 * Member of a group-buy team: avatar and name.
 */
public class ImgHead implements Serializable {
    public String headimg_url;
    public String user_name;
}
