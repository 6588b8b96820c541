/*
 * Maps one row of the push_info table through ORMLite annotations. ORMLite creates instances with
 * the no-argument constructor and reads and writes the annotated fields directly, so the setters
 * are for callers only. The status values and the key rule are in the class comment below.
 */
package com.calrelix.lib.push.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One message the client has to send, kept until the server acks its id. Status: 0 new, 1
 * sending, 2 sent, 4 waiting for a connection. msg_id is the key, so storing a message again
 * (the handshake, id 0) replaces its row.
 */
@DatabaseTable(tableName = "push_info")
public class PushInfo {
    /**
     * The caller sets this key; it is not generated. It holds the PushMessage id, which the
     * server's ack echoes back, so that id is how the row is found again.
     */
    @DatabaseField(columnName = "msg_id", id = true)
    private long msgId;

    @DatabaseField(columnName = "command")
    private String command;

    @DatabaseField(columnName = "type")
    private int type;

    @DatabaseField(columnName = "message")
    private String message;

    @DatabaseField(columnName = "channel")
    private String channel;

    @DatabaseField(columnName = "device_id")
    private String deviceId;

    /**
     * Write-only in this class; no getter reads it back.
     */
    @DatabaseField(columnName = "post_time")
    private Date postTime;

    /**
     * This class has no getter or setter for status, so only ORMLite's field access and queries on
     * the status column reach it.
     */
    @DatabaseField(columnName = "status")
    private int status;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }
}
