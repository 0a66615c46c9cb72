package com.bytedance.common.wschannel.app;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Receives channel events by type, with their JSON payload.
 */
public interface EventListener {
    void onEvent(String type, @Nullable JSONObject jsonObject);
}
