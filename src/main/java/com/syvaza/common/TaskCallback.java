package com.syvaza.common;

public interface TaskCallback {
    public void onStart();
    public void onFinish();
}
