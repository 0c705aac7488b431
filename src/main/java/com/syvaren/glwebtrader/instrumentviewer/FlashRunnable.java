/*
 * Marks its row as flashing and notifies a price change, sleeps, then clears the flag and notifies
 * again, blocking whichever thread runs it.
 */
package com.syvaren.glwebtrader.instrumentviewer;

final class FlashRunnable implements Runnable
{
    private ContractRow owner;

    FlashRunnable(ContractRow p_owner)
    {
        owner = p_owner;
    }

    @Override
    @SuppressWarnings({ "java:S2142" })
    public final void run()
    {
        owner.flashing = true;

        try
        {
            owner.notifyPriceChanged();

            // Flash time is in tenths of a second: a setting of 5 sleeps for 500 ms.
            Thread.sleep(owner.individualSettings.getFlashTime() * 100);

            owner.flashing = false;

            owner.notifyPriceChanged();
        }
        catch (InterruptedException e)
        {
        }
    }
}
