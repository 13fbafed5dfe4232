/*
 * Builds a fixed table of 21 emoticons once, when the class loads. Each entry pairs a bracketed
 * text code such as "[b_shy]" with an image resource id. The table is kept both as an ordered list
 * and as a map from code to resource for lookup by code. Both collections are public static finals
 * that other code shares and can still modify.
 */
package sj.qqkeyboard;

import com.meldara.yibian3.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DefQqEmoticons {

    /**
     * Entries are added with ids 0 to 20 in order, so each entry's list position equals its id.
     */
    public static final List<EmojiContainer> emojis = new ArrayList<>();
    public static final HashMap<String, Integer> sQqEmoticonHashMap= new HashMap<>();

    static {
        emojis.add(new EmojiContainer(0,"[b_laugh]",R.mipmap.b_laugh));
        emojis.add(new EmojiContainer(1,"[b_shy]",R.mipmap.b_shy));
        emojis.add(new EmojiContainer(2,"[b_whistle]",R.mipmap.b_whistle));
        emojis.add(new EmojiContainer(3,"[b_brief]",R.mipmap.b_brief));
        emojis.add(new EmojiContainer(4,"[b_cry]",R.mipmap.b_cry));
        emojis.add(new EmojiContainer(5,"[b_angry]",R.mipmap.b_angry));
        emojis.add(new EmojiContainer(6,"[b_lechery]",R.mipmap.b_lechery));
        emojis.add(new EmojiContainer(7,"[b_laugucry]",R.mipmap.b_laugucry));
        emojis.add(new EmojiContainer(8,"[b_shock]",R.mipmap.b_shock));
        emojis.add(new EmojiContainer(9,"[b_dull]",R.mipmap.b_dull));
        emojis.add(new EmojiContainer(10,"[h_doubt]",R.mipmap.h_doubt));
        emojis.add(new EmojiContainer(11,"[h_sweat]",R.mipmap.h_sweat));
        emojis.add(new EmojiContainer(12,"[h_grief]",R.mipmap.h_grief));
        emojis.add(new EmojiContainer(13,"[h_tsun]",R.mipmap.h_tsun));
        emojis.add(new EmojiContainer(14,"[h_laugh]",R.mipmap.h_laugh));
        emojis.add(new EmojiContainer(15,"[h_cry]",R.mipmap.h_cry));
        emojis.add(new EmojiContainer(16,"[h_smile]",R.mipmap.h_smile));
        emojis.add(new EmojiContainer(17,"[h_devil]",R.mipmap.h_devil));
        emojis.add(new EmojiContainer(18,"[h_smoke]",R.mipmap.h_smoke));
        emojis.add(new EmojiContainer(19,"[h_amazed]",R.mipmap.h_amazed));
        emojis.add(new EmojiContainer(20,"[h_grim]",R.mipmap.h_grim));

        // Runs after the whole list is built. The 21 keys are distinct, so each gets its own
        // mapping; a repeated key would keep only the later resource.
        for (EmojiContainer emoji : emojis)
            sQqEmoticonHashMap.put(emoji.getKey(), emoji.getEmoji());
    }

    /**
     * One emoticon: its id, its text code and its image resource id.
     */
    public static final class EmojiContainer{
        public int id;
        public String key;
        public Integer emoji;

        public EmojiContainer(int id,String key, Integer emoji){
            this.id = id;
            this.key = key;
            this.emoji = emoji;
        }
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getKey() {
            return key;
        }

        /**
         * Changing the key or emoji after class load leaves sQqEmoticonHashMap holding the old
         * pairing, since the map was filled once from the getters.
         */
        public void setKey(String key) {
            this.key = key;
        }

        public Integer getEmoji() {
            return emoji;
        }

        public void setEmoji(Integer emoji) {
            this.emoji = emoji;
        }

    }
}
