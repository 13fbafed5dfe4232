package com.meldara.yibian3.common;

import java.io.Serializable;

/**
 * model的抽象接口
 */
public interface IModel extends Serializable {
    
}
