/*
 * Combines any two values into Boolean.TRUE and ignores both; DealerQaRepository uses it as the
 * flatMap result selector, where only side effects matter.
 */
package com.ralvadex.dm.lib.dealerqa;

final class AlwaysTrueCombiner implements rx.functions.Func2
{
    private final static AlwaysTrueCombiner INSTANCE = new AlwaysTrueCombiner();

    private AlwaysTrueCombiner() { }

    public static rx.functions.Func2 getInstance()
    {
        return INSTANCE;
    }

    @Override
    public Object call(Object o, Object o2)
    {
        return Boolean.TRUE;
    }
}
