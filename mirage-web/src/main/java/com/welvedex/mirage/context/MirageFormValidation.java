package com.welvedex.mirage.context;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 方法级别 spring 验证
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface MirageFormValidation {

}
