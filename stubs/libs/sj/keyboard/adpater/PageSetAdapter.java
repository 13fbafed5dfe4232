// Stand-in for the emoticons keyboard's PageSetAdapter (library not served): the emoticon page sets
// the keyboard shows, in order.
package sj.keyboard.adpater;

import java.util.ArrayList;
import java.util.List;

import sj.keyboard.data.PageSetEntity;

public class PageSetAdapter {

    private final List<PageSetEntity> pageSetEntityList = new ArrayList<>();

    public void add(PageSetEntity pageSetEntity) {
        pageSetEntityList.add(pageSetEntity);
    }

    public List<PageSetEntity> getPageSetEntityList() {
        return pageSetEntityList;
    }
}
