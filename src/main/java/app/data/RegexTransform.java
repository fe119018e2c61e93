/*
 * A Function1 whose selector picks one of several string or regex-match transforms, with one
 * shared static instance per selector. Selectors 0, 1, 5, 7 and 8 take a String, and selectors 2,
 * 3, 4 and 6 take a kotlin.text.MatchResult. An input of the wrong type fails with
 * ClassCastException at the cast.
 */
package app.data;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * String and regex match transforms, chosen by {@code selector}.
 */
public final class RegexTransform extends Lambda implements Function1 {

	public static final RegexTransform matchText = new RegexTransform(1, 6);

	public static final RegexTransform matchValue = new RegexTransform(1, 4);

	public static final RegexTransform secondGroupValue = new RegexTransform(1, 3);

	public static final RegexTransform truncateFallback = new RegexTransform(1, 8);

	public static final RegexTransform truncateCaption = new RegexTransform(1, 0);

	public static final RegexTransform extractGroups = new RegexTransform(1, 2);

	public static final RegexTransform unescapeFileUrl = new RegexTransform(1, 7);

	public static final RegexTransform unescapeUrl = new RegexTransform(1, 5);

	public static final RegexTransform truncateText = new RegexTransform(1, 1);

	/**
	 * Fixed per instance; any value other than 0 to 7 takes the default branch.
	 */
	public final int selector;

	public RegexTransform(int arity, int selector) {
		super(arity);
		this.selector = selector;
	}

	@Override
	public final Object invoke(Object input) {
		switch (selector) {
		// Selectors 0, 1 and the default branch make the same call, passing 140 and the string to
		// V1.j_2.d1.
		case 0:
			Intrinsics.checkNotNullParameter((String)input, "it");
			return V1.j_2.d1(140, (String)input);
		case 1:
			Intrinsics.checkNotNullParameter((String)input, "it");
			return V1.j_2.d1(140, (String)input);
		case 2:
			// Group 1 is read with getOrNull, so a match without that group yields the URLs
			// extracted from an empty string, returned as a sequence.
			Intrinsics.checkNotNullParameter((kotlin.text.MatchResult)input, "match");
			ShareLinkPatterns patterns = ShareLinkPatterns.INSTANCE;
			String text = CollectionsKt.getOrNull(((kotlin.text.MatchResult)input).getGroupValues(), 1);
			if (text == null) {
				text = "";
			}

			return CollectionsKt.asSequence(ShareLinkPatterns.extractUrls(text));
		case 3:
			Intrinsics.checkNotNullParameter((kotlin.text.MatchResult)input, "it");
			// Unlike selector 2, this reads group 1 with get, so a pattern without a first group
			// throws IndexOutOfBoundsException.
			return (String)((kotlin.text.MatchResult)input).getGroupValues().get(1);
		case 4:
			Intrinsics.checkNotNullParameter((kotlin.text.MatchResult)input, "it");
			// Selectors 4 and 6 both return the whole matched text, and selectors 5 and 7 both
			// return ShareLinkPatterns.unescapeUrl of the string.
			return ((kotlin.text.MatchResult)input).getValue();
		case 5:
			Intrinsics.checkNotNullParameter((String)input, "it");
			ShareLinkPatterns pattern = ShareLinkPatterns.INSTANCE;
			return ShareLinkPatterns.unescapeUrl((String)input);
		case 6:
			Intrinsics.checkNotNullParameter((kotlin.text.MatchResult)input, "it");
			return ((kotlin.text.MatchResult)input).getValue();
		case 7:
			Intrinsics.checkNotNullParameter((String)input, "it");
			ShareLinkPatterns patterns1 = ShareLinkPatterns.INSTANCE;
			return ShareLinkPatterns.unescapeUrl((String)input);
		default:
			Intrinsics.checkNotNullParameter((String)input, "it");
			return V1.j_2.d1(140, (String)input);
		}
	}
}
