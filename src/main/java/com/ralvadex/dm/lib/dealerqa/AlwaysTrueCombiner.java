package com.ralvadex.dm.lib.dealerqa;

/**
 * Ignores both inputs and always returns TRUE, so the combined stream only signals that both loads
 * finished.
 */
final class AlwaysTrueCombiner implements rx.b.g
{
    private final static AlwaysTrueCombiner INSTANCE = new AlwaysTrueCombiner();

    private AlwaysTrueCombiner() { }

    public static rx.b.g getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object a(Object o, Object o2)
    {
        return Boolean.TRUE;
    }
}
