package com.alnolix.ums.businessobjects;

/**
 * A unique exception from UmsException to allow differentiation between caught exceptions.
 *
 *
 */
@SuppressWarnings("serial")
public class UmsDataAccessException extends UmsException {
    /**
     * Creates a new instance of <code>UmsDataAccessException</code> with the given detail message.
     *
     * @param message
     */
    public UmsDataAccessException(String message) {
        super(message);
    }

    @Override
    public String getMessage() {
        return super.getMessage();
    }

    protected UmsDataAccessException(String message, Throwable cause) {
        super(message, cause);
    }

    protected UmsDataAccessException(Throwable cause) {
        super(cause);
    }

}
