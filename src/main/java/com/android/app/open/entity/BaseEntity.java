package com.android.app.open.entity;

import java.io.Serializable;

/**
 * 所有的实体抽象父类
 * 
 */

public abstract class BaseEntity implements Serializable
{    
  
}
