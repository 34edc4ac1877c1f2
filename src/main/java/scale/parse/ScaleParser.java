package scale.parse;

import androidx.annotation.Nullable;

public final class ScaleParser
{
    /**
     * Returns s only if it exactly matches a listed scale. Anything else, such as "1" or "1.00",
     * returns s2. A null s returns "0.0" and ignores s2.
     */
    public static String parseScale(@Nullable String s, final String s2)
    {
        String s3;

        if (s == null)
        {
            return "0.0";
        }
        else
        {
            switch (s)
            {
            case "0.75":

                s3 = "0.75";

                break;

            case "1.0":

                s3 = "1.0";

                break;

            case "1.5":

                s3 = "1.5";

                break;

            case "2.0":

                s3 = "2.0";

                break;

            case "3.0":

                s3 = "3.0";

                break;

            case "4.0":

                s3 = "4.0";

                break;

            default:

                s3 = s2;
            }
        }

        return s3;
    }
}
