package com.jalsarix.myungsun;

import java.util.Arrays;
import java.util.List;

public class AppConstant {

    /**
     * File extensions, lower case, that the My Book reader takes as page images.
     */
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
}
