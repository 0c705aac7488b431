/*
 * Fetches contract details from the static data server in batches for the cache this class
 * extends. loadFromSource splits the requested keys into pages of batchSize, asks the server for
 * each page, sorts each page's answer, and collects every answer into one array, logging keys,
 * results and timing per page.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;
import com.obvevex.ostp.clientserver.datamodel.contract.GLContractInfo;
import com.obvevex.ostp.clientserver.staticdata.StaticDataServerIF;
import com.obvevex.ostp.server.cache.glcontract.BaseGLContractCache;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Turns a list of contract keys into their details by calling the static data server one page at a
 * time.
 */
public final class ContractInfoLoader extends BaseGLContractCache {

	private final StaticDataServerIF staticData;
	private final int batchSize;
	
	public ContractInfoLoader(StaticDataServerIF staticData, boolean autoRefresh, int batchSize) {
		super(true);
		AppUtils.requireNonNull(staticData);
		this.staticData = staticData;
		this.batchSize = batchSize;
	}

	@Override
	protected final GLContractInfo[] loadFromSource(GLContract[] keysToLoad) {
		// The paginator walks the key array in slices of batchSize; describe() gives the progress
		// text used in both log lines of each page.
		final Paginator contractPager = new Paginator(keysToLoad.length, batchSize);
		final List<GLContractInfo> infos = new ArrayList<>();
		while (contractPager.nextPage()) {
			final String progressLabel = contractPager.describe();
			final GLContract[] pageKeys;
			// With one page or none, the original key array is sent as is and no copy is made.
			if (contractPager.getPageCount() <= 1) {
				pageKeys = keysToLoad;
			} else {
				// Copies the current slice, e.g. 250 keys with batch 100 on the third page gives
				// keys 200 to 249.
				pageKeys = (GLContract[]) Array.newInstance(GLContract.class, contractPager.getCurrentSize());
				System.arraycopy(keysToLoad, contractPager.getPageStart(), pageKeys, 0, pageKeys.length);
			}
			LOG.info(progressLabel + " - loading contracts from server [" + pageKeys.length + "]: " + Arrays.toString(pageKeys));
			long start = System.currentTimeMillis();
			GLContractInfo[] pageResult = staticData.getGLContractInfos(pageKeys);
			long end =  System.currentTimeMillis();
			if (pageResult != null) {
				// Only the answer for this page is sorted, so the combined result is ordered page
				// by page, not as a whole.
				Arrays.sort(pageResult);
			}
			final int resultCount = pageResult == null ? 0 : pageResult.length;
			LOG.info(progressLabel + " -  returned contracts from server [" + resultCount + "] (" + (end - start) + " ms): " + Arrays.toString(pageResult));
			// A page the server answered with null adds nothing and does not stop the remaining
			// pages.
			if (pageResult != null) {
				infos.addAll(Arrays.asList(pageResult));
			}
		}
		// When no page returned anything, the shared empty array is returned instead of a new one.
		return infos.isEmpty() ? EMPTY_INFOS : infos.toArray(new GLContractInfo[infos.size()]);
	}

}
