/*
 * Empty class with no fields or methods.
 */
package com.galtavel.yingshi.bean;

public class Video {
}
