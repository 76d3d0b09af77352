/*
 * Checked exception that carries only a message and adds no fields.
 */
package com.zalrilio.model.exception;

public class FXFieldNotFoundException extends Exception {
    public FXFieldNotFoundException(String message){
        super(message);
    }
}
