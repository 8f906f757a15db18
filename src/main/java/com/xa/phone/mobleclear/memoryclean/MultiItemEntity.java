package com.xa.phone.mobleclear.memoryclean;

/**
 * An item of the junk list: a JunkGroup, or a JunkInfo inside one.
 */
public interface MultiItemEntity {
}
