/*
 * Holds one image record: local key, GUID name, sync value, owning item's id and GUID, and file
 * name; the keys start at -1 or "-1" until they are assigned.
 */
package com.cyvato.huairouapp.bean;

import java.io.Serializable;

public class Image implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * 巡查：patrolImage
     * 走访：visitImage
     */
    public final static int patrolImage = 1, visitImage = 2;

    /**
     * 图片本地主键id
     */
    public long _id = -1;
    /**
     * 图片名字GUID
     */
    public String guid = "-1";
    public int sync;
    /**
     * 图片所属巡查项id
     */
    public long _ownerId = -1;
    /**
     * 图片所属巡查GUID
     */
    public String ownerGuid = "-1";

    public String fileName;
}
