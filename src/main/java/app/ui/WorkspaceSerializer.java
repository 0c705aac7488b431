package app.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Stored form of a workspace: its entries written as XML by {@link XmlSerializer}, packed in a zip
 * whose single entry is {@value #ENTRY_NAME} and whose comment names the user who saved it.
 */
public final class WorkspaceSerializer
{
	/**
	 * Readers look for an entry of exactly this name, so changing it makes stored workspaces
	 * unreadable.
	 */
	static final String ENTRY_NAME = "workspace.xml";

	private final XmlSerializer xml = XmlSerializer.create();

	/**
	 * Zips the entries for the given user; this is the form the workspace store keeps.
	 */
	public final byte[] serialize(TypedEntity[] entries, String userName) throws IOException
	{
		AppUtils.requireNonNull(entries);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(out, StandardCharsets.UTF_8))
		{
			// The zip stream was built with UTF-8, so the comment is stored in UTF-8.
			zip.setComment(userName);
			zip.putNextEntry(new ZipEntry(ENTRY_NAME));
			// The entries are copied into an ArrayList, so the value serialized is an ArrayList
			// rather than the fixed-size view from Arrays.asList.
			zip.write(xml.toXml(new ArrayList(Arrays.asList(entries))).getBytes(StandardCharsets.UTF_8));
			zip.closeEntry();
		}
		// Read only after the try block has closed the zip, because closing writes the central
		// directory and comment that complete the bytes.
		return out.toByteArray();
	}

	/**
	 * Same as {@link #serialize}: packs entries read from an XML file for the importing user.
	 */
	public final byte[] zipWorkspace(TypedEntity[] entries, String userName) throws IOException
	{
		return serialize(entries, userName);
	}

	/**
	 * Reads the entries from the XML form.
	 */
	public final TypedEntity[] deserialize(byte[] value) throws IOException
	{
		Object read;
		try
		{
			// UTF-8, the same charset serialize writes the XML in.
			read = xml.fromXml(new String(value, StandardCharsets.UTF_8));
		}
		catch (RuntimeException e)
		{
			// Runtime failures of the XML reader are reported as IOException, like every other
			// unreadable input here.
			throw new IOException("workspace xml cannot be read: " + e.getLocalizedMessage(), e);
		}
		// The top value must be a list and each item a TypedEntity; the message names the class
		// found instead.
		if (!(read instanceof List))
		{
			throw new IOException("not a workspace: " + (read == null ? null : read.getClass().getName()));
		}
		List list = (List) read;
		for (Object item : list)
		{
			if (!(item instanceof TypedEntity))
			{
				throw new IOException("not a workspace entry: " + (item == null ? null : item.getClass().getName()));
			}
		}
		// An empty list gives an empty array.
		return (TypedEntity[]) list.toArray(new TypedEntity[list.size()]);
	}

	/**
	 * Reads the entries from the zipped form written by {@link #serialize}.
	 */
	public final TypedEntity[] deserializeZip(byte[] value) throws IOException
	{
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(value), StandardCharsets.UTF_8))
		{
			// Other entries are skipped, and the first entry with the workspace name is the one
			// read.
			for (ZipEntry entry; (entry = zip.getNextEntry()) != null;)
			{
				if (ENTRY_NAME.equals(entry.getName()))
				{
					ByteArrayOutputStream xmlBytes = new ByteArrayOutputStream();
					byte[] buffer = new byte[4096];
					// read returns -1 at the end of the current entry, not of the whole zip.
					for (int n; (n = zip.read(buffer)) != -1;)
					{
						xmlBytes.write(buffer, 0, n);
					}
					return deserialize(xmlBytes.toByteArray());
				}
			}
		}
		// Also reached for empty input, where getNextEntry finds no entry at all.
		throw new IOException("no " + ENTRY_NAME + " in workspace zip");
	}

	/**
	 * Fails with an IOException when the bytes are not a zipped workspace that can be read.
	 */
	public static void validate(byte[] value) throws IOException
	{
		// Does a full read, so it costs as much as loading the workspace.
		new WorkspaceSerializer().deserializeZip(value);
	}
}
