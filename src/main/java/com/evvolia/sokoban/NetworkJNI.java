/*
 * Posts messages to the handler held by sokoban.mAct, built from an id plus two ints and an int, a
 * byte buffer or a string. Callers on any thread can hand work to that handler's thread this way;
 * an exception while obtaining or sending drops the message silently.
 */
package com.evvolia.sokoban;

import android.os.Message;

public class NetworkJNI {
	/**
	 * 메세지 발생시키기 진입점
	 */
	public static void doJniMessage(int id, int arg1,int arg2,int obj) {
		try {
			// The int payload is boxed into an Integer because Message.obj only holds an object.
			Message msgRunActivity = Message.obtain(
					sokoban.mAct.mHandler,
							id,
							arg1,
							arg2,
							Integer.valueOf(obj));
			sokoban.mAct.mHandler.sendMessage(msgRunActivity);
		} catch (Exception e) {
		}
	}
	
	public static void doJniMessage(int id, byte[] textBuffer) {
		try {
			Message msgRunActivity = Message.obtain(
					sokoban.mAct.mHandler,
							id,
							textBuffer
							);	
			sokoban.mAct.mHandler.sendMessage(msgRunActivity);
		} catch (Exception e) {
		}
	}
	
	
	public static void doJniMessage(int id, String sz) {
		try {
			Message msgRunActivity = Message.obtain(
					sokoban.mAct.mHandler,
							id,
							sz
							);		
			sokoban.mAct.mHandler.sendMessage(msgRunActivity);
		} catch (Exception e) {
		}	
	}
}
