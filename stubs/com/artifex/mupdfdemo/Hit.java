/*
 * Stand-in for MuPDF's Hit (the MuPDF viewer library is served by no registry): what a tap on a
 * page met.
 */
package com.artifex.mupdfdemo;

public enum Hit {
    Nothing, Widget, Annotation
}
