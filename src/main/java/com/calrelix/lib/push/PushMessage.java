/*
 * Carries one frame as a plain Gson-mapped object: toJson writes the fields under their Java
 * names, and fromJson fills a new instance by the same names, so renaming a field changes the wire
 * format. Gson leaves null fields out by default, so a frame with no params, such as an ack, has
 * no params key. The constructor never sets reason, so outgoing frames always carry reason 0.
 */
package com.calrelix.lib.push;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * One websocket frame between the app and the push server, as JSON:
 * {"id":..,"type":..,"command":"..","reason":..,"params":{"message":"..","channel":"..","device":".."}}.
 * From the server, type 0 is a push, 1 the result (ack) of the client message with that id and 2
 * an error with a reason; the client sends type 0 requests (see PushMessageManager) and type 1
 * acks of pushes.
 */
public class PushMessage {
    /**
     * One Gson instance serves every call; Gson instances can be shared across threads.
     */
    private static final Gson GSON = new Gson();

    private long id;
    private int type;
    private String command;
    private int reason;
    private Params params;

    /**
     * reason stays 0 here; only frames parsed by fromJson carry the server's reason.
     */
    public PushMessage(long id, int type, String command, Params params) {
        this.id = id;
        this.type = type;
        this.command = command;
        this.params = params;
    }

    public static class Params {
        private String message;
        private String channel;
        private String device;

        public Params(String message, String channel, String device) {
            this.message = message;
            this.channel = channel;
            this.device = device;
        }

        public String getMessage() {
            return message;
        }

        public String getChannel() {
            return channel;
        }

        public String getDevice() {
            return device;
        }
    }

    public long getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getCommand() {
        return command;
    }

    public int getReason() {
        return reason;
    }

    public Params getParams() {
        return params;
    }

    public String toJson() {
        return GSON.toJson(this);
    }

    /**
     * Null for text that is not a JSON object of this shape.
     */
    public static PushMessage fromJson(String json) {
        try {
            // Gson returns null for null or empty text. Malformed text throws a JsonParseException
            // subclass, which also becomes null here. Fields that are missing from the JSON stay 0
            // or null.
            return GSON.fromJson(json, PushMessage.class);
        } catch (JsonParseException e) {
            return null;
        }
    }
}
