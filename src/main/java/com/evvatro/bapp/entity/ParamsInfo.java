/*
 * Groups public, mutable strings for a mini program id and page, an image URL or Base64 data, a
 * title, a description and a web page URL.
 */
package com.evvatro.bapp.entity;

public class ParamsInfo {
    public String miniProgramId;
    public String miniProgramPage;
    public String imgUrl;
    public String imgBase64;
    public String title;
    public String description;
    public String webpageUrl;
}
