/*
 * Sorts items by a group key and then a sort key, in an order that mixes Chinese and Latin text.
 * Both public sorters share one lazily built NameComparator, whose RuleBasedCollator ranks 0–9,
 * then A–Z, then a–z. If those rules fail to parse, no comparator exists and the list keeps its
 * input order. compare puts empty sort keys last and orders groups with "#" last. Within a group
 * it walks the keys one character at a time, using the collator for letters and digits, pinyin for
 * Chinese and a fixed rank for other symbols.
 */
package com.bratavik.android.truck.manager.util;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.RuleBasedCollator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.github.stuxuhai.jpinyin.PinyinFormat;
import com.github.stuxuhai.jpinyin.PinyinHelper;

public final class NameSortUtil {

    private static final String TAG = "NameSortUtil";

    /**
     * An empty group key is read as "" and so sorts ahead of every named group.
     */
    public static interface Sortable {
        String getGroupKey();

        String getSortKey();
    }

    private NameSortUtil() {

    }

    @SuppressWarnings("unchecked")
    public static <T extends Sortable> List<T> sortedCopy(final List<T> rawList) {
        // Copies first, so the caller's list is untouched and a copy comes back even when no
        // comparator could be built.
        final List<T> copy = new ArrayList<T>();
        copy.addAll(rawList);
        final NameComparator<T> comparator = (NameComparator<T>) NameComparator.getInstance();
        if (null != comparator) {
            Collections.sort(copy, comparator);
        }
        return copy;
    }

    /**
     * Sorts the caller's list in place; does nothing if the comparator could not be built.
     */
    @Deprecated
    @SuppressWarnings("unchecked")
    public static <T extends Sortable> void sort(final List<T> rawList) {
        final NameComparator<T> comparator = (NameComparator<T>) NameComparator.getInstance();
        if (null != comparator) {
            Collections.sort(rawList, comparator);
        }
    }

    private static class NameComparator<T extends Sortable>
            implements Comparator<T> {

        /**
         * These patterns classify the one-character substrings compareStrings looks at.
         */
        private static final String CHINESE_PATTERN = "[\\u4e00-\\u9faf]";
        private static final String NON_CHINESE_PATTERN = "[^\\u4e00-\\u9faf]+";
        private static final String NON_ALNUM_PATTERN = "[^a-zA-Z0-9]+";
        private static final String NON_ALNUM_CHINESE_PATTERN = "[^a-zA-Z0-9\\u4e00-\\u9fa5]+";
        private static final String COLLATOR_RULES =
                "& 0,1,2,3,4,5,6,7,8,9<A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z" +
                        "<a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z";

        /**
         * Stays null if the collator rules fail to parse, which makes both sorters skip sorting.
         */
        private static NameComparator instance;
        private final RuleBasedCollator collator;

        private NameComparator() throws ParseException {
            collator = new RuleBasedCollator(COLLATOR_RULES);
        }

        /**
         * Both values are turned into strings and collated when the left item has no group or both
         * groups match; otherwise the result is 0. compareChars passes int codes, so their decimal
         * digits are collated, e.g. 'a' and 'b' become "97" and "98".
         */
        private int compareRaw(final Object lhs, final Object rhs, final T lhsItem,
                               final T rhsItem) {
            int ret;
            if (TextUtils.isEmpty(lhsItem.getGroupKey())) {
                ret = collator.compare(String.valueOf(lhs), String.valueOf(rhs));
            } else if (lhsItem.getGroupKey().equals(rhsItem.getGroupKey())) {
                ret = collator.compare(String.valueOf(lhs), String.valueOf(rhs));
            } else {
                ret = 0;
            }

            return ret;
        }

        /**
         * Equal groups defer to compareStrings. Otherwise "#" loses to any group, and the rest use
         * plain String.compareTo, e.g. "A" before "B".
         */
        private int compareGrouped(final String lhs, final String rhs, final T lhsItem,
                                   final T rhsItem) {
            int ret;
            final String lhsGroup = TextUtils.isEmpty(lhsItem.getGroupKey()) ? "" : lhsItem.getGroupKey();
            final String rhsGroup = TextUtils.isEmpty(rhsItem.getGroupKey()) ? "" : rhsItem.getGroupKey();
            if (lhsGroup.equals(rhsGroup)) {
                ret = compareStrings(lhs, rhs, lhsItem, rhsItem);
            } else if ("#".equals(lhsGroup)) {
                // The "#" group follows the letter groups, as in the driver lists' own sort.
                ret = 1;
            } else if ("#".equals(rhsGroup)) {
                ret = -1;
            } else {
                ret = lhsGroup.compareTo(rhsGroup);
            }

            return ret;
        }

        /**
         * Called with two single Chinese characters. Each becomes its toneless pinyin, and the
         * first differing letter decides, e.g. 张 → zhang and 李 → li give 'z' (122) vs 'l' (108),
         * so "122" vs "108" puts 李 first. If the pinyin are the same, the raw characters go to
         * compareRaw.
         */
        private int compareChars(final String lhs, final String rhs, final T lhsItem,
                                 final T rhsItem) {
            String lhsConverted = convertChinese(lhs);
            String rhsConverted = convertChinese(rhs);

            for (int i = 0; i < lhsConverted.length() && i < rhsConverted.length(); i++) {
                char lhsChar = lhsConverted.charAt(i);
                char rhsChar = rhsConverted.charAt(i);

                if (lhsChar != rhsChar) {
                    return compareRaw((int) lhsChar, (int) rhsChar, lhsItem, rhsItem);
                }
            }

            return compareRaw(lhs, rhs, lhsItem, rhsItem);
        }

        /**
         * Lazy creation with a double check, locked on the outer class. A ParseException leaves
         * instance null, so the next call tries again.
         */
        private static NameComparator getInstance() {
            if (null == instance) {
                synchronized (NameSortUtil.class) {
                    if (null == instance) {
                        try {
                            instance = new NameComparator();
                        } catch (ParseException ignored) {
                        }
                    }
                }
            }

            return instance;
        }

        /**
         * Each of these three helpers compiles its pattern per call and returns true if find sees
         * a character outside the class; on one-character input it classifies that character.
         */
        private boolean containsNonAlnum(String str) {
            Matcher m = Pattern.compile(NON_ALNUM_PATTERN).matcher(str);
            return m.find();
        }

        private boolean containsNonChinese(String str) {
            Matcher m = Pattern.compile(NON_CHINESE_PATTERN).matcher(str);
            return m.find();
        }

        private boolean containsNonAlnumOrChinese(String str) {
            Matcher m = Pattern.compile(NON_ALNUM_CHINESE_PATTERN).matcher(str);
            return m.find();
        }

        /**
         * The first differing character pair decides. Two letters or digits use the collator, and
         * two Chinese characters go through pinyin. Otherwise a symbol outside letters, digits and
         * Chinese ranks after anything else, a letter or digit comes before Chinese, and
         * code-point order settles the rest. E.g. "A1" vs "A#": '#' is a symbol, so "A1" comes
         * first.
         */
        private int compareStrings(final String lhs, final String rhs, final T lhsItem,
                                   final T rhsItem) {
            for (int i = 0, length = Math.min(lhs.length(), rhs.length()); i < length; i++) {
                String lhsSub = lhs.substring(i, i + 1);
                String rhsSub = rhs.substring(i, i + 1);

                if (!lhsSub.equals(rhsSub)) {
                    if (!containsNonAlnum(lhsSub) && !containsNonAlnum(rhsSub)) {
                        return collator.compare(lhsSub, rhsSub);
                    } else {
                        if (!containsNonChinese(lhsSub) && !containsNonChinese(rhsSub)) {
                            return compareChars(lhsSub, rhsSub, lhsItem, rhsItem);
                        } else {
                            boolean lhsHasSpecialChar = containsNonAlnumOrChinese(lhsSub);
                            boolean rhsHasSpecialChar = containsNonAlnumOrChinese(rhsSub);

                            if (lhsHasSpecialChar && !rhsHasSpecialChar) {
                                return 1;
                            } else if (!lhsHasSpecialChar && rhsHasSpecialChar) {
                                return -1;
                            } else {
                                if (!containsNonAlnum(lhsSub) && containsNonAlnum(rhsSub)) {
                                    return -1;
                                } else if (containsNonAlnum(lhsSub) && !containsNonAlnum(rhsSub)) {
                                    return 1;
                                } else {
                                    return lhsSub.compareTo(rhsSub);
                                }
                            }
                        }
                    }
                }
            }

            // When the shorter key is a prefix of the other, the longer sorts after, e.g. "ab"
            // before "abc". Equal keys never get here, because compare returns 0 for them first.
            return lhs.length() > rhs.length() ? 1 : -1;
        }

        /**
         * Takes the first reading of a character with several; with no reading, the character
         * itself is returned.
         */
        private String toPinyin(char chineseChar) {
            String chineseString = String.valueOf(chineseChar);
            String[] pinyins = PinyinHelper.convertToPinyinArray(chineseChar, PinyinFormat.WITHOUT_TONE);
            return pinyins.length > 0 ? pinyins[0] : chineseString;
        }

        /**
         * Each match is replaced everywhere in str by its pinyin, while the matcher keeps scanning
         * the original string.
         */
        private String convertChinese(String str) {
            Pattern r = Pattern.compile(CHINESE_PATTERN);
            Matcher m = r.matcher(str);
            while (m.find()) {
                String pinyin = toPinyin(m.group(0).charAt(0));
                if (!TextUtils.isEmpty(pinyin)) {
                    str = str.replaceAll(m.group(0), pinyin);
                }
            }
            return str;
        }

        @Override
        public int compare(T lhs, T rhs) {
            final String lhsKey = lhs.getSortKey();
            final String rhsKey = rhs.getSortKey();

            // Null or empty sort keys sort after every non-empty key and tie with each other.
            if (TextUtils.isEmpty(lhsKey)) {
                return TextUtils.isEmpty(rhsKey) ? 0 : 1;
            } else if (TextUtils.isEmpty(rhsKey)) {
                return -1;
            } else if (lhsKey.equals(rhsKey)) {
                return 0;
            } else {
                return compareGrouped(lhsKey, rhsKey, lhs, rhs);
            }
        }
    }
}
