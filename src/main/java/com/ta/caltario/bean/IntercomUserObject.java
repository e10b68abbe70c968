package com.ta.caltario.bean;

/** When a chat partner was last active (seconds since the epoch). */
public class IntercomUserObject {
    /**
     * Boxed Long, so it is null when unset, and unboxing it then throws NullPointerException.
     */
    private Long updatedAt;

    public Long getUpdatedAt() { return updatedAt; }
    public void setUpdatedAt(Long updatedAt) { this.updatedAt = updatedAt; }
}
