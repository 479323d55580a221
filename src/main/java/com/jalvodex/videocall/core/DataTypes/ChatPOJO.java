/*
 * Read-only holder for one chat entry, with fields that mirror the sender, message and timestamp
 * text columns of chat_data. The values are set once in the constructor and exposed only through
 * getters.
 */
package com.jalvodex.videocall.core.DataTypes;

public class ChatPOJO {
    private String send;
    private String msg;
    private String timestamp;

    public ChatPOJO(String send, String msg, String timestamp) {
        this.send = send;
        this.msg = msg;
        this.timestamp = timestamp;
    }

    public String getMsg() {
        return msg;
    }

    public String getSend() {
        return send;
    }

    public String getTimestamp() {
        return timestamp;
    }

}
