package com.kq.co.config;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** 
* 宏注解
*/

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Macro {
    
    /** 宏名称 */
    String name() default "";
    
    /** 宏描述 */
    String describe() default "";
}
