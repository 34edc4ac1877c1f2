package scale.parse;

import androidx.annotation.Nullable;

public final class ScaleParser
{
    /**
     * Returns scale only if it exactly matches a listed scale. Anything else, such as "1" or "1.00",
     * returns fallback. A null scale returns "0.0" and ignores fallback.
     */
    public static String parseScale(@Nullable String scale, final String fallback)
    {
        String result;

        if (scale == null)
        {
            return "0.0";
        }
        else
        {
            switch (scale)
            {
            case "0.75":

                result = "0.75";

                break;

            case "1.0":

                result = "1.0";

                break;

            case "1.5":

                result = "1.5";

                break;

            case "2.0":

                result = "2.0";

                break;

            case "3.0":

                result = "3.0";

                break;

            case "4.0":

                result = "4.0";

                break;

            default:

                result = fallback;
            }
        }

        return result;
    }
}
