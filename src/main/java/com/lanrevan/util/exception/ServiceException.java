/*
 * Checked, message-only exception; queryMsisdn throws it for failed requests and for empty
 * answers.
 */
package com.lanrevan.util.exception;

/**
 * A billing service answer that is missing or unusable.
 */
public class ServiceException extends Exception {

   public ServiceException(String message) {
      super(message);
   }
}
