package dictionary.urdu;

class Soundex {

    /**
     * The first letter is kept as is and the rest become digits, for example "Robert" gives R163.
     * Empty text throws at x[0].
     */
    static String getCode(String text) {


        char[] x = text.toUpperCase().toCharArray();
        char firstLetter = x[0];


        //Loop through all characters
        for (int i = 0; i < x.length; i++) {
            switch (x[i]) {

                case 'B':
                case 'F':
                case 'P':
                case 'V':
                    x[i] = '1';
                    break;
                case 'C':
                case 'G':
                case 'J':
                case 'K':
                case 'Q':
                case 'S':
                case 'X':
                case 'Z':
                    x[i] = '2';
                    break;
                case 'D':
                case 'T':
                    x[i] = '3';
                    break;
                case 'L':
                    x[i] = '4';
                    break;
                case 'M':
                case 'N':
                    x[i] = '5';
                    break;
                case 'R':
                    x[i] = '6';
                    break;
                default:
                    //Vowels, H, W, Y and all other characters
                    x[i] = '0';
                    break;
            }
        }

        //Remove adjacent duplicates and zeros
        StringBuilder output = new StringBuilder();
        output.append(firstLetter);
        for (int j = 1; j < x.length; j++) {
            // A letter coded the same as its neighbour is added once, and zeros also break runs,
            // so "Tymczak" gives T522.
            if (x[j] != x[j-1] && x[j] != '0') {
                output.append(x[j]);
            }
        }

        //Pad with 0's in case of fewer than 4 characters
        output.append("0000");

        //Return the first 4 characters of output
        return output.substring(0, 4);
    }

}
