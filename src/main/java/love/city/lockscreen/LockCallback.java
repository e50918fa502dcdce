package love.city.lockscreen;

/**
 * Told when the lock screen shown over everything else is to go away.
 */
public interface LockCallback {
    public void onUnlock();
}
