/*
 * Writes a small RSS document to a temporary file and reads it through RSSReaderActivity.getFeed,
 * using the file's URL. The test checks that only the items become RSSItem entries, in document
 * order, each with its title and link. The channel's own title and link are left out, and so is an
 * item's description.
 */
package com.bit.newsabout;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RSSHandlerTest {

	@Rule
	public TemporaryFolder _folder = new TemporaryFolder();

	@Test
	public void keepsOnlyTheTitleAndLinkOfEachItem() throws Exception {
		File file = _folder.newFile("feed.xml");
		// There are three items. The first has an extra element that must be ignored. The second's
		// title is split by an entity and a CDATA section, which must be joined as "Two & more".
		// The third's title is empty and must come back as "", not null.
		Files.write(file.toPath(), ("<rss><channel><title>Channel</title><link>http://channel</link>"
				+ "<item><title>One</title><description>Not kept</description><link>http://one</link></item>"
				+ "<item><title>Two &amp; <![CDATA[more]]></title><link>http://two</link></item>"
				+ "<item><title></title><link>http://three</link></item>"
				+ "</channel></rss>").getBytes(StandardCharsets.UTF_8));

		// The activity is built but not set up, so none of its lifecycle runs. Only getFeed is
		// exercised here.
		RSSReaderActivity activity = Robolectric.buildActivity(RSSReaderActivity.class).get();
		List<RSSItem> items = activity.getFeed(file.toURI().toURL().toString()).getAllItems();

		assertEquals(3, items.size());
		assertEquals("One", items.get(0).getTitle());
		assertEquals("http://one", items.get(0).getLink());
		assertEquals("Two & more", items.get(1).getTitle());
		assertEquals("http://two", items.get(1).getLink());
		assertEquals("", items.get(2).getTitle());
		assertEquals("http://three", items.get(2).getLink());
	}
}
