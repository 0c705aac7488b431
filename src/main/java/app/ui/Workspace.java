/*
 * Keeps two separate kinds of state. Registered providers live in entriesById and entries; save
 * sorts them and serializes one entry from each, together with the user name, into bytes. Loaded
 * entities live in loadedEntries and loadedById; load fills them from bytes, replacing what was
 * there before. apply and getContracts turn each loaded entity into an item through the factory.
 * load must come first, or the other two work on the previous load, possibly nothing.
 */
package app.ui;

import com.syvaren.dictionary.util.GLContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Keeps the registered workspace providers and saves, loads and applies workspace data.
 *
 */
public final class Workspace
{
	private static final Logger log = LoggerFactory.getLogger(Workspace.class);

	/**
	 * The id map rejects duplicates and the list keeps the order that save sorts; both change only
	 * while holding the lock on entries.
	 */
	private final ConcurrentMap entriesById = new ConcurrentHashMap();
	private final List entries = new ArrayList();

	/**
	 * Loaded state is changed and read without any lock.
	 */
	private final Map loadedById = new HashMap();
	private final List loadedEntries = new ArrayList();

	private final WorkspaceItemFactory factory;
	private final WorkspaceSerializer serializer;
	private final Comparator comparator = new WorkspaceComparator(this);

	public Workspace(WorkspaceItemFactory factory)
	{
		AppUtils.requireNonNull(factory);
		this.factory = factory;
		serializer = new WorkspaceSerializer();
	}

	public final byte[] save(String userName) throws IOException
	{
		log.info("workspace save called");

		List enabledEntries = new ArrayList();
		synchronized (entries)
		{
			// sort by priority before saving
			Collections.sort(entries, comparator);
			for (Iterator itr = entries.iterator(); itr.hasNext();)
			{
				WorkspaceProvider provider = (WorkspaceProvider)itr.next();
				// Each registered provider contributes one entry; none is skipped.
				enabledEntries.add(provider.toEntry());
			}
		}

		// This local array shadows the entries field.
		TypedEntity[] entries = (TypedEntity[])enabledEntries.toArray(new TypedEntity[enabledEntries.size()]);
		byte[] workspace = serializer.serialize(entries, userName);
		log.info("saving workspace - data count: " + entries.length + " - size: " + AppUtils.formatByteSize(workspace.length, false));
		return workspace;
	}

	public final void load(byte[] value) throws IOException
	{
		log.info("workspace load called");
		// The workspace loaded replaces the one loaded before: its entries are not applied again.
		loadedEntries.clear();
		// The lookup map is cleared together with the list, so getById cannot return an entity
		// from an earlier load.
		loadedById.clear();
		// Input rejected by Values.isNotEmpty leaves the loaded state empty, so apply then does
		// nothing.
		if (!Values.isNotEmpty(value))
		{
			log.info("empty workspace loaded");
			return;
		}

		TypedEntity[] entities = serializer.deserializeZip(value);
		for (int i = 0, length = entities.length; i < length; i++)
		{
			TypedEntity entity = entities[i];
			loadedEntries.add(entity);
			// If an id appears twice, loadedById keeps the later entity, while both stay in
			// loadedEntries and both are applied.
			loadedById.put(entity.getId(), entity);
		}

		log.info("loading workspace - data count: " + loadedEntries.size() + " - size: " + AppUtils.formatByteSize(value.length, false));
	}

	public final void apply()
	{
		log.info("applying workspace [" + loadedEntries.size() + "] - start");

		for (Iterator itr = loadedEntries.iterator(); itr.hasNext();)
		{
			TypedEntity entity = (TypedEntity)itr.next();
			WorkspaceItem item = factory.create(entity);
			// An entity with no matching item is logged and skipped.
			if (item == null)
			{
				log.warn("no factory for workspace data: " + entity);
				continue;
			}

			log.info("applying workspace data: " + entity);
			// An exception from one item's load is logged and the loop moves on to the next
			// entity.
			try
			{
				item.load(entity);
				log.info("sucessfully applied workspace data: " + entity);
			}
			catch (Exception e)
			{
				log.info("failed to apply workspace data: " + entity, e);
			}
		}

		log.info("applying workspace - end");
	}

	public final GLContract[] getContracts()
	{
		Set contracts = new HashSet();
		for (Iterator itr = loadedEntries.iterator(); itr.hasNext();)
		{
			TypedEntity entity = (TypedEntity)itr.next();

			// Each call creates fresh items through the factory, as apply does; no item is kept
			// between calls.
			WorkspaceItem item = factory.create(entity);
			if (item == null)
			{
				continue;
			}

			GLContract[] values = item.getContracts(entity);
			// A null result, which is WorkspaceItem's default, adds nothing.
			if (Values.isNotEmpty(values))
			{
				// The set keeps one copy of a contract that several items report, and the result
				// follows set order, not load order.
				contracts.addAll(Arrays.asList(values));
			}
		}
		log.info("workspace contracts: " + contracts.size());

		return (GLContract[])contracts.toArray(new GLContract[contracts.size()]);
	}

	public final TypedEntity getById(String id)
	{
		// Returns null for an id not in the last load.
		return (TypedEntity)loadedById.get(id);
	}

	public final void add(WorkspaceProvider value)
	{
		AppUtils.requireNonNull(value);
		AppUtils.requireVisibleText(value.getId());
		AppUtils.requireVisibleText(value.getProviderName());

		synchronized (entries)
		{
			// putIfAbsent under the lock makes the check and the insert one step. On a duplicate
			// id the earlier provider stays registered and the new one is added to neither
			// structure.
			if (((WorkspaceProvider)entriesById.putIfAbsent(value.getId(), value)) != null)
			{
				throw new IllegalArgumentException("duplicate id added: " + value.getId());
			}
			entries.add(value);
		}
	}

	public final void remove(WorkspaceProvider value)
	{
		AppUtils.requireNonNull(value);
		AppUtils.requireVisibleText(value.getId());
		AppUtils.requireVisibleText(value.getProviderName());

		synchronized (entries)
		{
			// The map entry is removed by id. The list removal uses equals on the provider, so the
			// two can differ if another object carries the same id.
			entriesById.remove(value.getId());
			entries.remove(value);
		}
	}

	public static String newId()
	{
		// Returns a random UUID string.
		return UUID.randomUUID().toString();
	}
}
