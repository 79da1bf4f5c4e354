/*
 * Turns a change descriptor into the matching Transaction according to its change type. Building
 * the transaction also snapshots the before state, so this must be called before the change is
 * applied.
 */
package com.pelvidex.passacaglia.store;

public class TransactionFactory
{
    public static final String mMeeshak = "YOUR_LICENSE_KEY_PART_2";

	public static Transaction getTransaction(ChangeDescriptor changeDescriptor)
    {
        Transaction transaction = null;
        // Each case casts to one descriptor class, so a descriptor whose type field does not match
        // its class throws ClassCastException. Subclasses such as VoltaChangeDescriptor set
        // LINE_CACHE and reach LineCacheTransaction through the cast to their parent. A type with
        // no case returns null.
        switch(changeDescriptor.mChangeType)
        {
            case BAR_COLUMN:
                transaction = new BarColumnTransaction((BarColumnChangeDescriptor) changeDescriptor);
                break;
            case ADD_BAR:
                transaction = new AddDeleteBarTransaction((AddDeleteBarChangeDescriptor) changeDescriptor);
                break;
            case SCORE:
                transaction = new ScoreTransaction((ScoreChangeDescriptor) changeDescriptor);
                break;
            case EVERYTHING:
                transaction = new EverythingTransaction((EverythingChangeDescriptor) changeDescriptor);
                break;
            case STAVE:
                transaction = new StaveTransaction((StaveChangeDescriptor) changeDescriptor);
                break;
            case LINE_CACHE:
              transaction = new LineCacheTransaction((LineCacheChangeDescriptor) changeDescriptor);
              break;
            case SELECT:
              transaction = new SelectTransaction((SelectChangeDescriptor) changeDescriptor);
              break;
        }
        return transaction;
    }
}
