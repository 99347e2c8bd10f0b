package com.quarevel.sanitationmanagement.model;

/**
 * Data-Model层基类接口
 */
public interface IModel {
}
