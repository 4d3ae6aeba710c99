/*
 * Produces random integers and random strings of letters and digits, with each method creating its
 * own java.util.Random. Letters come from shifting a nextInt(26) result into the ASCII range of
 * 'A' to 'Z' or 'a' to 'z'. Mixed strings choose between a digit and a letter with equal odds for
 * each character, not in proportion to the size of each group. Invalid bounds return 0 instead of
 * throwing.
 */
package com.galtavel.yingshi.utils;

import java.util.Random;

public class RandomUtils {

    /**
     * 产生一个整型随机数：参数N指定的随机数范围，即产生0 <= 数值 < N
     * @param N
     * @return
     */
    public static int randomIntBelow(int N) {
        // nextInt throws for a bound of 0 or less, so such input is turned into 0, which is also a
        // legal result.
        if (N > 0) {
        	Random rand = new Random();
        	int iRand = rand.nextInt(N);//产生一个随机数范围为 0 <= 数值 < N
            return iRand;
        } else {
        	return 0;//输入的系数不正确
        }
    }
    
    /**
     * 产生一个整型随机数：范围为 ： min <= 数值 < max
     * @param max
     * @param min
     * @return
     */
    public static int randomIntRange(int min, int max) {
        if (max > min) {
        	Random rand = new Random();
        	// Example: min 5 and max 8 give nextInt(3), which yields 0 to 2, shifted to 5 to 7.
        	// max itself is never returned.
        	int iRand = rand.nextInt(max - min) + min;// 产生一个随机数范围为 min <= 数值 < max
            return iRand;
        } else {
        	return 0;//输入的系数不正确
        }
    }
    
    /**
     * ASCII: A-Z : 65-90; a-z : 97-122
     * 随机生成一个大写字母
     * @return
     */
    public static String randomUpperLetter() {
    	Random rand = new Random();
    	// nextInt(26) plus 48 gives 48 to 73; adding 17 moves that to 65 to 90, which is 'A' to
    	// 'Z'.
    	int iRand = rand.nextInt(74 - 48) + 48;
    	int upperLetter = iRand + 17;
    	char objChar = (char) upperLetter;
    	String objStr = String.valueOf(objChar);
        return objStr;
    }
    
    /**
     * ASCII: A-Z : 65-90; a-z : 97-122
     * 随机生成N个大写字母
     * @param N
     * @return
     */
    public static String randomUpperString(int N){
    	StringBuffer objStrBuffer = new StringBuffer();
    	Random rand = new Random();
    	
    	// An N of 0 or less skips the loop and returns an empty string.
    	for (int i = 0; i < N; i++) {
    		int iRand = rand.nextInt(74 - 48) + 48;
        	int upperLetter = iRand + 17;
        	char objChar = (char) upperLetter;
        	objStrBuffer.append(objChar);
		}
    	
        return objStrBuffer.toString();
    }
    
    /**
     * ASCII: A-Z : 65-90; a-z : 97-122
     * 随机生成一个小写字母
     * @return
     */
    public static String randomLowerLetter() {
    	Random rand = new Random();
    	int iRand = rand.nextInt(74 - 48) + 48;
    	// Adding 49 to the range 48 to 73 gives 97 to 122, which is 'a' to 'z'.
    	int lowerLetter = iRand + 49;
    	char objChar = (char) lowerLetter;
    	String objStr = String.valueOf(objChar);
        return objStr;
    }
    
    /**
     * ASCII: A-Z : 65-90; a-z : 97-122
     * 随机生成N个小写字母
     * @param N
     * @return 
     */
    public static String randomLowerString(int N) {
    	StringBuffer objStrBuffer = new StringBuffer();
    	Random rand = new Random();
    	
    	for (int i = 0; i < N; i++) {
    		int iRand = rand.nextInt(74 - 48) + 48;
    		int lowerLetter = iRand + 49;
        	char objChar = (char) lowerLetter;
        	objStrBuffer.append(objChar);
		}
    	
        return objStrBuffer.toString();
    }
    
    /**
     * 随机生成N个小写字母和数字组成的随机字符串
     * @param N
     * @return
     */
    public static String randomLowerAlnum(int N){
    	Random rand = new Random();
    	StringBuffer objStrBuffer = new StringBuffer();
    	
    	for (int i = 0; i < N; i++) {
    		// About half the characters are digits and half are letters, so any one digit is far
    		// more likely than any one letter.
    		int iRand = rand.nextInt(2);
    		if (iRand % 2 == 0) {//产生个随机数不一定是偶数
    			iRand = rand.nextInt(74 - 48) + 48;
    			int lowerLetter = iRand + 49;
            	char objChar = (char) lowerLetter;
            	objStrBuffer.append(objChar);
			}else {
				iRand = rand.nextInt(10);
				// append(int) writes the digit's decimal text, one character for values 0 to 9.
				objStrBuffer.append(iRand);
			}
			
		}
    	
    	return objStrBuffer.toString();
    }
    
    /**
     * 随机生成N个大写字母和数字组成的随机字符串
     * @param N
     * @return
     */
    public static String randomUpperAlnum(int N){
    	Random rand = new Random();
    	StringBuffer objStrBuffer = new StringBuffer();
    	
    	for (int i = 0; i < N; i++) {
    		int iRand = rand.nextInt(2);
    		if (iRand % 2 == 0) {//产生个随机数不一定是偶数
    			iRand = rand.nextInt(74 - 48) + 48;
    			int upperLetter = iRand + 17;
            	char objChar = (char) upperLetter;
            	objStrBuffer.append(objChar);
			}else {
				iRand = rand.nextInt(10);
				objStrBuffer.append(iRand);
			}
			
		}
    	
    	return objStrBuffer.toString();
    }
    
    /**
     * 随机生成N个大写字母、小写字母和数字组成的随机字符串
     * @param N
     * @return
     */
    public static String randomAlnum(int N){
    	Random rand = new Random();
    	StringBuffer objStrBuffer = new StringBuffer();
    	
    	for (int i = 0; i < N; i++) {
    		int iRand = rand.nextInt(2);
    		// Half the characters are digits; the other half splits evenly again, so upper-case
    		// and lower-case letters each fill about a quarter.
    		if (iRand % 2 == 0) {//产生个随机数不一定是偶数
    			iRand = rand.nextInt(2);
    			if (iRand % 2 == 0) {
    				iRand = rand.nextInt(74 - 48) + 48;
        	    	int upperLetter = iRand + 17;
                	char objChar = (char) upperLetter;
                	objStrBuffer.append(objChar);
    			}else {
    				iRand = rand.nextInt(74 - 48) + 48;
    				int lowerLetter = iRand + 49;
                	char objChar = (char) lowerLetter;
                	objStrBuffer.append(objChar);
				}
				
			}else {
				iRand = rand.nextInt(10);
				objStrBuffer.append(iRand);
			}
			
		}
    	
    	return objStrBuffer.toString();
    }
    
}
