/*
 * Collects key/value fields for one cloud object. save passes the class name, the object id, the
 * field map and the callback to CloudServer.save. Name and objectId are set beforehand; a key put
 * twice keeps its last value.
 */
package com.ss.berris.saas;

import java.util.HashMap;
import java.util.Map;

import cloud.CloudServer;
import indi.shinado.piping.saas.ISucceedCallback;

/**
 * An object of the cloud, named by its class name and object id; save writes its fields.
 */
public class LCObject {

    private String name;
    private String objectId;
    private final Map<String, Object> fields = new HashMap<>();

    public void setName(String name) {
        this.name = name;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void put(String key, Object value) {
        fields.put(key, value);
    }

    public void save(ISucceedCallback callback) {
        CloudServer.save(name, objectId, fields, callback);
    }
}
