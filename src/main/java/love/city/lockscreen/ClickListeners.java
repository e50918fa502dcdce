package love.city.lockscreen;

/**
 * Holds no members; the numbered listener classes below sit beside it.
 */
public final class ClickListeners {
}
