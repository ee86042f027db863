package com.wellebex.winner.cache;

public abstract class BaseLoader<T> {
    private boolean active = false;

    public abstract void load(ResultCallback<T> callback);

    public final boolean isActive() {
        return active;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    /**
     * The concrete class name comes first, e.g. "com.wellebex.winner.cache.BrokerLoader_42", so
     * loader types with equal keys get different cache keys.
     */
    public String cacheKey() {
        return String.format("%s_%s", getClass().getName(), getKey());
    }

    protected abstract String getKey();
}
