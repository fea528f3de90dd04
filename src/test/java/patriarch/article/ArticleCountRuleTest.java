package patriarch.article;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Rule of the article screens' like and comment counts: plain below ten thousand, then in units of ten thousand ("w"). */
public class ArticleCountRuleTest {
    @Test
    public void countsOfTenThousandAndMoreAreShortened() {
        assertEquals("9999", NumberTransformUtils.transformTenThousand(9999));
        assertEquals("1w", NumberTransformUtils.transformTenThousand(10000));
        assertEquals("5w", NumberTransformUtils.transformTenThousand(50000));
        assertEquals("5.5w", NumberTransformUtils.transformTenThousand(55000));
        assertEquals("1.0w", NumberTransformUtils.transformTenThousand(10001));
    }
}
