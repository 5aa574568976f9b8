package toolkit.db;

/**
 * Tells {@link MiniSort} how two elements compare.
 */
public interface SortCompareInterface {

	/** True when a must come before b. */
	public boolean isExchangeSortOrder(Object a, Object b);

	public boolean isLargerOrEqual(Object a, Object b);

	public boolean isLessOrEqual(Object a, Object b);
}
