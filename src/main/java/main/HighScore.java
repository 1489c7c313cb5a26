/*
 * Holds one high-score row as a name, score and level fixed at construction; the package-private
 * constructor means only the main package creates rows, which others read through getters.
 */
package main;

/**
 * One row of the high-score table.
 */
public final class HighScore
{
  private final String name;
  private final int score;
  private final int level;

  HighScore(final String nameIn, final int scoreIn, final int levelIn)
  {
    name = nameIn;
    score = scoreIn;
    level = levelIn;
  }

  public final String getName()
  {
    return name;
  }

  public final int getScore()
  {
    return score;
  }

  public final int getLevel()
  {
    return level;
  }
}
