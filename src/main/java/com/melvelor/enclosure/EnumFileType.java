/*
 * Seven attachment file categories used to tell attachments apart by kind.
 */
package com.melvelor.enclosure;

/**
 * 附件文件类型
 */
public enum EnumFileType {
    MP3, WORD, XLS, PPT, IMAGE, VIDEO, OTHER
}
