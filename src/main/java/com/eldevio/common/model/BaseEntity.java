package com.eldevio.common.model;

/**
 * 类描述：公共逻辑数据模型基类
 */
public abstract class BaseEntity {
}
