/*
 * A template model in which each item places its list of styled text lines at a relative point on
 * the image.
 */
package com.mpaas.cdp.biz.model;

import java.util.List;

/**
 * One text block of a text-over-image template; x and y are fractions of the image size.
 */
public class DrawItem {
    public double x;
    public double y;
    public List<TextInfo> textInfos;

    public static class TextInfo {
        public String color;
        public int size;
        public String text;
        public boolean bold;
    }
}
