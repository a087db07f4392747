package com.dorviria.app.data;

/**
 * 类描述：
 * 
 * 选择动作过滤标签
 */
public class ActionFilterTag {
	/* 自定义操作标识符 */

	// 定时任务标识
	public static String Task = "Task";
}
