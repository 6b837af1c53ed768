/*
 * Callback run on the main thread after a successful download has launched the installer.
 */
package com.vallarex.app.activity;

/**
 * 更新包下载并打开安装后执行
 */
public abstract class UpdateFinishTask {
	public abstract void start();
}
