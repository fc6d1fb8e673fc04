/*
 * Keeps the text-to-speech reading position inside a novel and moves it sentence by sentence. A
 * chapter's paragraphs are split once into sentence ranges, and the cursor (chapterIndex,
 * paragraphIndex, sentenceIndex) walks those ranges, calling SpeechManager to read or report each
 * step. Running past the last paragraph hands the remaining count to turnToChapter. That method
 * takes the next chapter from reader.paragraphMap, the local cache or the network, then re-enters
 * moveNext. The paused flag is set while a network chapter load is pending, and every movement
 * method returns at once while it is set.
 */
package com.prirenix.app000005.speech;

import com.alibaba.fastjson.JSON;
import com.prirenix.app000005.common.callback.JsonParseFailureCallback;
import com.prirenix.app000005.common.utils.BookCache;
import com.prirenix.app000005.model.ChapterInfo;
import com.prirenix.app000005.model.NovelInfo;
import com.prirenix.app000005.reader.ReaderPageInfo;
import com.prirenix.app000005.reader.nav.PageTurn;
import de.greenrobot.event.EventBus;
import platform.http.error.HttpError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared reading cursor: chapterIndex keys reader.paragraphMap; paragraphIndex and sentenceIndex index
 * chapter.paragraphGroups.
 */
class SpeakDataHelper {
    public int chapterIndex = 0;
    public int paragraphIndex = 0;
    public int sentenceIndex = 0;
    public ChapterInfo chapter;
    public NovelInfo reader;

    /**
     * Characters skipped before a sentence starts; includes the ideographic space used for
     * paragraph indents.
     */
    private List<String> whitespaceChars = Arrays.asList(" ", "　", "\r", "\n");
    /**
     * A sentence ends on one of these unless the next character is also one, so a full stop
     * followed by a closing quote stays in one sentence.
     */
    private List<String> endPunctuation = Arrays.asList("。", "？", "！", "；", "”", "…", "?", "!", ";", "\"");
    /**
     * A sentence is cut just before any of these, even without end punctuation.
     */
    private List<String> openQuoteChars = Arrays.asList("“", "\r", "\n");

    private static SpeakDataHelper instance;

    /**
     * Created lazily on the first call; the class lock keeps two threads from both creating it
     * while instance is null.
     */
    public static SpeakDataHelper getInstance() {
        if (instance == null) {
            synchronized (SpeakDataHelper.class) {
                if (instance == null) {
                    instance = new SpeakDataHelper();
                }
            }
        }
        return instance;
    }

    private String tag = "SpeakDataHelper--";
    /**
     * Set from the start of a network chapter request until its success or failure.
     */
    private boolean paused;

    /**
     * Resets the cursor and drops the chapter and novel references; paused is not touched.
     */
    public void clear() {
        chapterIndex = 0;
        paragraphIndex = 0;
        sentenceIndex = 0;
        chapter = null;
        reader = null;
        logDebug("clearData");
    }

    /**
     * The first page info gives pageCount as the paragraph index and startOffset as a character
     * position in it. With no page info only chapterIndex changes.
     */
    public void initData(NovelInfo reader, int chapterIndex, ArrayList<ReaderPageInfo> readerPageInfos) {
        logDebug("initData");

        // reader is stored even when the lookup below fails, and in that case the cursor keeps its
        // old indices.
        this.reader = reader;

        int offset;
        int position;

        chapter = reader.paragraphMap.get(chapterIndex);
        if (chapter == null) {
            return;
        }

        this.chapterIndex = chapterIndex;

        if (readerPageInfos != null && readerPageInfos.size() > 0) {
            offset = readerPageInfos.get(0).pageCount;
            position = readerPageInfos.get(0).startOffset;

            // Must run before findSegmentIndex, which reads chapter.paragraphGroups.
            splitChapter(this.chapter);

            paragraphIndex = offset;
            sentenceIndex = findSegmentIndex(paragraphIndex, position);
        }
    }

    /**
     * 查找位置所在的句子
     */
    private int findSegmentIndex(int paragraph, int position) {
        // Picks the range with start <= position < end. For example, ranges [2,4) and [4,6) give 1
        // for position 5, and 0 for position 1, which lies in the indent. A missing paragraph or
        // any exception also gives 0.
        try {
            ArrayList<TextRange> textList = chapter.paragraphGroups.get(paragraph);
            for (int i = 0; i < textList.size(); i++) {
                TextRange item = textList.get(i);
                if (position < item.end && position >= item.start) {
                    return i;
                }
            }
        } catch (Exception e) {
        }
        return 0;
    }

    /**
     * Moves back count sentences and dispatches a read after each step. It never leaves the
     * chapter: at paragraph 0, sentence 0, the cursor stays put and that sentence is dispatched
     * again.
     */
    public void movePrevious(int count) {
        if (paused) return;
        while (count > 0) {
            try {
                --sentenceIndex;
                if (sentenceIndex < 0) {
                    --paragraphIndex;
                    if (paragraphIndex < 0) {
                        paragraphIndex = 0;
                        sentenceIndex = 0;
                    } else {
                        // Every paragraph group holds at least one range (see splitSegments), so
                        // size() - 1 is a valid last sentence.
                        sentenceIndex = chapter.paragraphGroups.get(paragraphIndex).size() - 1;
                    }
                }
                SpeechManager.getInstance().dispatchRead();
                count--;
            } catch (Exception e) {
                break;
            }
        }
    }

    /**
     * Manual single step back. It pauses playback first and reports the new position with
     * notifyReadInfo instead of dispatching a read.
     */
    public void stepBackSentence() {
        if (paused) return;
        try {
            SpeechManager.getInstance().pauseRead();
            --sentenceIndex;
            if (sentenceIndex < 0) {
                --paragraphIndex;
                if (paragraphIndex < 0) {
                    paragraphIndex = 0;
                    sentenceIndex = 0;
                } else {
                    sentenceIndex = chapter.paragraphGroups.get(paragraphIndex).size() - 1;
                }
            }
            SpeechManager.getInstance().notifyReadInfo();
        } catch (Exception e) {
        }
    }


    /**
     * Advances count sentences and dispatches a read after each one. Crossing the last paragraph
     * passes the remaining count to turnToChapter and returns. The walk stops early when chapter
     * is null or its type from chapterType is not 0.
     */
    public void moveNext(int count) {
        if (paused) return;
        while (count > 0) {
            try {
                ++sentenceIndex;
                if (sentenceIndex >= chapter.paragraphGroups.get(paragraphIndex).size()) {
                    ++paragraphIndex;
                    sentenceIndex = 0;
                    if (paragraphIndex >= chapter.paragraphGroups.size()) {
                        turnToChapter(count);
                        SpeechManager.getInstance().reportStats();
                        return;
                    }

                    SpeechManager.getInstance().dispatchRead();
                    if (chapter == null) {
                        break;
                    }
                    if (chapter.type != 0) {
                        break;
                    }
                } else {
                    SpeechManager.getInstance().dispatchRead();
                    if (chapter == null) {
                        break;
                    }
                    if (chapter.type != 0) {
                        break;
                    }
                }
                // count drops only after a sentence has been dispatched.
                count--;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }

    }



    /**
     * Manual single step forward that pauses playback first. At the chapter end it loads nothing:
     * it clamps to the last sentence of the last paragraph and sends no notification.
     */
    public void stepForwardSentence() {
        if (paused) return;
        try {
            SpeechManager.getInstance().pauseRead();
            ++sentenceIndex;
            if (sentenceIndex >= chapter.paragraphGroups.get(paragraphIndex).size()) {
                ++paragraphIndex;
                sentenceIndex = 0;
                if (paragraphIndex < chapter.paragraphGroups.size()) {
                    SpeechManager.getInstance().notifyReadInfo();
                } else {
                    paragraphIndex = chapter.paragraphGroups.size() - 1;
                    sentenceIndex = chapter.paragraphGroups.get(paragraphIndex).size() - 1;
                }
            } else {
                SpeechManager.getInstance().notifyReadInfo();
            }
        } catch (Exception e) {
        }
    }

    /**
     * sentenceIndex is set to -1 so that the first increment in the re-entered moveNext lands on
     * sentence 0 of paragraph 0.
     */
    public void turnToChapter(int count) {
        try {
            int nextOrderNum = reader.paragraphMap.get(chapterIndex).nextOrderNum;
            // Posted before nextOrderNum is checked, so it goes out even when there is no next
            // chapter.
            EventBus.getDefault().post(new PageTurn(PageTurn.TurnType.TURN_TYPE_NEXT, nextOrderNum));
            if (nextOrderNum >= 0) {
                chapterIndex = nextOrderNum;
                paragraphIndex = 0;
                sentenceIndex = -1;
                // A chapter already in the map is split and typed synchronously. Otherwise
                // loadChapter fetches it, and the walk resumes in its callback.
                if (reader.paragraphMap.get(chapterIndex) != null) {
                    chapter = reader.paragraphMap.get(chapterIndex);
                    splitChapter(chapter);
                    chapter.type = chapterType(chapter);
                    moveNext(count);
                } else {

                    // moveNext resumes in the callback; loadChapter has already split and stored
                    // the chapter, so it is read back from reader.paragraphMap.
                    loadChapter(chapterIndex, new JsonParseFailureCallback<ChapterInfo>() {
                        @Override
                        public void onSuccess(ChapterInfo data) {
                            chapter = reader.paragraphMap.get(chapterIndex);
                            chapter.type = chapterType(data);
                            moveNext(count);
                        }
                    });

                }
            } else {
                // With a negative nextOrderNum the cursor takes this fixed index and the last
                // entry of reader.paragraphs, and that entry is dispatched.
                chapterIndex = 0x7fff0002;
                paragraphIndex = 0;
                sentenceIndex = -1;
                chapter = reader.paragraphs.get(reader.paragraphs.size() - 1);
                SpeechManager.getInstance().dispatchRead();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Only 0, 5, 6 and 7 come out, and showPay outranks showConsumptionRemind. For example,
     * showPay=1 with hasLogin=1 gives 6 whatever the remind flag is, and showPay=0 with
     * showConsumptionRemind=1 gives 7.
     */
    private int chapterType(ChapterInfo data) {
        int type = 0;//0=普通章节 1=登录 2=预览 3=续章，需登陆 4=续章，未购 5=收费，未登陆 6=收费，未购 7=限时免费
        if (data.showPay == 1) {
            if (data.hasLogin == 0) {
                type = 5;
            } else {
                type = 6;
            }
        } else if (data.showConsumptionRemind == 1) {
            type = 7;
        }
        return type;
    }

    /**
     * A cached chapter is read, split, stored and handed to callback synchronously. Otherwise a
     * request is sent with preload 0 and the same steps run in onSuccess. On failure the callback
     * never fires and finishRead is called instead.
     */
    private void loadChapter(final int chapterIndex, final JsonParseFailureCallback<ChapterInfo> callback) {
        if (BookCache.isChapterCached(reader.novelId, Integer.toString(chapterIndex))) {
            paused = false;

            ChapterInfo chapter = BookCache.readCachedChapter(reader.novelId, Integer.toString(chapterIndex));
            if (reader == null || chapter == null) return;
            splitChapter(chapter);
            reader.paragraphMap.put(chapterIndex, chapter);

            callback.onSuccess(chapter);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("novel_id", reader.novelId);
            params.put("preload", "0");
            params.put("order_num", Integer.toString(chapterIndex));

            BookCache.requestChapterContent(params, new JsonParseFailureCallback<ChapterInfo>() {

                @Override
                public void onStart() {
                    super.onStart();
                    paused = true;
                }

                @Override
                public void onSuccess(final ChapterInfo chapter) {
                    paused = false;

                    if (reader == null) return;

                    if (chapter.canCache == 1) {
                        // Serialized before splitChapter modifies this object.
                        BookCache.cacheChapter(reader.novelId, Integer.toString(chapterIndex), JSON.toJSONString(chapter));
                    }

                    splitChapter(chapter);
                    reader.paragraphMap.put(chapterIndex, chapter);

                    callback.onSuccess(chapter);
                }

                @Override
                protected void onFailure(HttpError httpError) {
                    paused = false;
                    SpeechManager.getInstance().finishRead();
                }
            });
        }
    }

    /**
     * Packs the cursor into a ReadInfo: paragraphId carries chapterIndex, startOffset carries
     * paragraphIndex and endOffset carries sentenceIndex. Returns null when the cursor points at
     * no range, such as sentenceIndex -1.
     */
    public ReadInfo getSpeakInfo() {
        try {
            ReadInfo speakInfo = new ReadInfo();
            speakInfo.status = chapter.type;
            speakInfo.paragraphId = chapterIndex;
            speakInfo.startOffset = paragraphIndex;
            speakInfo.endOffset = sentenceIndex;
            speakInfo.segment = chapter.paragraphGroups.get(paragraphIndex).get(sentenceIndex);
            return speakInfo;
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * Offsets line up because splitSegments measured them on the same indented string that
     * splitChapter stored back into content.
     */
    public String getCurrentText() {
        try {
            TextRange range = chapter.paragraphGroups.get(paragraphIndex).get(sentenceIndex);
            return chapter.content.get(paragraphIndex).substring(range.start, range.end);
        } catch (Exception e) {
        }
        return null;

    }

    /**
     * 分割句子
     */
    private void splitChapter(ChapterInfo chapter) {
        // Runs only while paragraphGroups is empty, so repeated calls do not split twice. Each
        // paragraph gets the two-space indent written back before it is split.
        if (chapter.paragraphGroups.size() == 0) {
            for (int i = 0; i < chapter.content.size(); i++) {
                String text = chapter.content.get(i);
                if (!text.startsWith("　　")) {
                    text = "　　" + text;
                    chapter.content.set(i, text);
                }
                ArrayList<TextRange> list0 = splitSegments(text);
                chapter.paragraphGroups.add(list0);
            }
        }
    }

    /**
     * 分割段落、返回句子列表
     */
    private ArrayList<TextRange> splitSegments(String text) {

        ArrayList<TextRange> segments = new ArrayList<>();
        boolean foundStart = false;
        TextRange w = new TextRange();
        for (int i = 0; i < text.length(); i++) {
            String current = text.substring(i, i + 1);
            /** 定位字段开头 */
            if (!foundStart && !(whitespaceChars.contains(current))) {
                w.start = i;
                foundStart = true;
            }
            /** 最后一个字 */
            if (i == text.length() - 1) {
                // Trailing whitespace after a finished sentence adds nothing; the isEmpty case
                // keeps the list from being empty.
                if (foundStart || segments.isEmpty()) {
                    w.end = i + 1;
                    segments.add(w);
                }
                continue;
            }

            String next = text.substring(i + 1, i + 2);

            /** 下一个字是前引号或换行 */
            if (foundStart && openQuoteChars.contains(next)) {
                w.end = i + 1;
                segments.add(w);

                w = new TextRange();
                foundStart = false;
                continue;
            }

            /** 当前字是句号？叹号等 */
            if (foundStart && endPunctuation.contains(current) && !(endPunctuation.contains(next))) {
                w.end = i + 1;
                segments.add(w);

                w = new TextRange();
                foundStart = false;
                continue;
            }

        }
        return segments;
    }

    private void logDebug(String msg) {
    }

}
