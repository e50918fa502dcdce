/*
 * Stand-in for the listener of the Umeng online parameters (its server can't be had here): given
 * the parameters once they have arrived.
 */
package com.umeng.a.b;

import org.json.JSONObject;

public interface a {
    void a(JSONObject config);
}
