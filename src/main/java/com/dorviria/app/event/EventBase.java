package com.dorviria.app.event;

/**
 * 支持的事件暂时有：
 * 1.收藏事件
 * 2.百川公用事件类，提供公用的方法
 * 3.url点击事件
 */
public class EventBase {

}
