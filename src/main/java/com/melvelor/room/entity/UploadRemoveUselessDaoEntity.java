/*
 * Pairs a numeric id with a server id and a server save path.
 */
package com.melvelor.room.entity;

public class UploadRemoveUselessDaoEntity {

    public int id;
    public String serverId = "";
    public String serverSavePath = "";

}
